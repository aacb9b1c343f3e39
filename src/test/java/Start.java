/*
 * Runs the launcher activity under Robolectric and prints what it shows: first the content
 * server's URL, then, for each row of the launcher's list, the action bar title and the row's
 * title. The test makes no assertions and reports only through standard output.
 */
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.api.NewHomeScreenActivity;

import contentserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, with Robolectric as the host: starts the content server stand-in, opens the
 * launcher and prints the titles it lists. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void openTheLauncher() {
        System.out.println("Content server: " + TestServer.get().url());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are attached.
        NewHomeScreenActivity home = Robolectric.buildActivity(NewHomeScreenActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rec);
        // The rows arrive through the activity's loading, so the test waits until the adapter
        // exists and has items before reading the count.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A copy is needed because the lambda below can only capture an effectively final
            // variable.
            int position = i;
            // A view holder exists only for a row that has been laid out, hence the wait for each
            // position.
            TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
            TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title);
            System.out.println(home.getSupportActionBar().getTitle() + " lists: " + title.getText());
        }
    }
}
