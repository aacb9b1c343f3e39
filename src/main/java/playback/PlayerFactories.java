/*
 * Creates the data-source and renderer factories the player builds its ExoPlayer from. Both take
 * the application context, so neither holds on to an activity.
 */
package playback;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/** The player's ExoPlayer factories. */
public final class PlayerFactories {
    private PlayerFactories() {
    }

    /** Reads local and asset URIs itself and http(s) ones over DefaultHttpDataSource. */
    public static DataSource.Factory createDataSourceFactory(Context context) {
        // Cross-protocol redirects are followed, so an http URL that redirects to https, or back,
        // still reaches its target.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true);
        // DefaultDataSource chooses by URI scheme: http and https go to the given factory, and all
        // other schemes to its built-in readers.
        return new DefaultDataSource.Factory(context.getApplicationContext(), http);
    }

    /**
     * Extension renderers (decoders bundled with the app) are used when present: in preference
     * to the platform's decoders when preferExtensions is true, else only after them.
     */
    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensions) {
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensions
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }
}
