/*
 * Builds, once when the class is first loaded, the fixed list of media items that the sample
 * dialog in MainActivity shows and adds to the queue. Each item has a URI, a metadata title for
 * display and a MIME type. The type is inferred from the URL where possible and falls back to
 * video/mp4 otherwise.
 */
package com.brariTix;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.util.Util;

/** Sample items for queue play. */
final class SampleItems {

  /**
   * Assigned once in the static block. The list is unmodifiable, so add or remove calls throw
   * UnsupportedOperationException; both the adapter and onSampleSelected only read it by position.
   */
  public static final List<MediaItem> SAMPLES;

  static {
    List<MediaItem> samples = new ArrayList<>();

    String sampleUrl = "https://dl250.dlmate21.xyz/?file=M3R4SUNiN3JsOHJ6WWQ2a3NQS1Y5ZGlxVlZIOCtyZ1FqOXB4OUFRbUViZ0hnSjhnMnErSUpzVkRaZXdtd0pxdEFzMWQ5ekxkT3RhT01SdkNtNTAwUjJlSjhwME90alBiNVlza1RZSTZjeTdNdnNpSHN4VTl1d0w0ZDhDR0Y2RWRSbjV3ckJFemczRENsYW1FOGlxcDR5WDl0MnVyWG1vSG9tOU5PL3pjOUtCWTFIM0RNcksyOVlrS3VES0s0SjhNaU5hUXBGV3prWlJwL1k1VFJ4WjVjb1JZbDVuNjBydUI3bE1PajZZUHpraTB1dDJnRkpFNEk2MmJkVHRQTnk4WjV2ejhWUmtTeWhvWS9XMnF5YUlnL0dVZGVhVksrMjI0N2VUc1lpdW5lOXJpU3ArQUwreUN0TUQwNitGZXZWaityZXJNazhzUXhsNzJFWkN2ZWZVdDZVSXVnN2Eyelo0eC9RZnBnbDhLcE1nN2lrYnNJd282UzVnV0UxeEpJdFFIRGp3ZHY4VHY3UHR0cTgwWk9oMjZ1K3BvTWVrMHQ1dVdrdTlKbjM3V29vdGlkaC9UdkdLYUQ5ND0%3D";
    Uri sampleUri = Uri.parse(sampleUrl);
    // The type is derived from sampleUri, but the item below repeats the URL literal. Changing
    // one without the other pairs the item with a type from a different URL.
    String inferredMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(sampleUri));
    String sampleMimeType;
    // An adaptive type is found only for URLs recognised as DASH, HLS or SmoothStreaming. A URL
    // whose path is just "/" with the file named in the query, as here, yields null and gets
    // video/mp4.
    if(inferredMimeType == null){
      sampleMimeType = "video/mp4";
    }else{
      sampleMimeType = inferredMimeType;
    }

    // Regular media items.
    samples.add(
        new MediaItem.Builder()
            .setUri("https://dl250.dlmate21.xyz/?file=M3R4SUNiN3JsOHJ6WWQ2a3NQS1Y5ZGlxVlZIOCtyZ1FqOXB4OUFRbUViZ0hnSjhnMnErSUpzVkRaZXdtd0pxdEFzMWQ5ekxkT3RhT01SdkNtNTAwUjJlSjhwME90alBiNVlza1RZSTZjeTdNdnNpSHN4VTl1d0w0ZDhDR0Y2RWRSbjV3ckJFemczRENsYW1FOGlxcDR5WDl0MnVyWG1vSG9tOU5PL3pjOUtCWTFIM0RNcksyOVlrS3VES0s0SjhNaU5hUXBGV3prWlJwL1k1VFJ4WjVjb1JZbDVuNjBydUI3bE1PajZZUHpraTB1dDJnRkpFNEk2MmJkVHRQTnk4WjV2ejhWUmtTeWhvWS9XMnF5YUlnL0dVZGVhVksrMjI0N2VUc1lpdW5lOXJpU3ArQUwreUN0TUQwNitGZXZWaityZXJNazhzUXhsNzJFWkN2ZWZVdDZVSXVnN2Eyelo0eC9RZnBnbDhLcE1nN2lrYnNJd282UzVnV0UxeEpJdFFIRGp3ZHY4VHY3UHR0cTgwWk9oMjZ1K3BvTWVrMHQ1dVdrdTlKbjM3V29vdGlkaC9UdkdLYUQ5ND0%3D")
            .setMediaMetadata(new MediaMetadata.Builder().setTitle("Clear DASH: Tears").build())
            .setMimeType(sampleMimeType)
            .build());


    // Wrapping the local list means the only way to change the samples is to edit this block.
    SAMPLES = Collections.unmodifiableList(samples);
  }
}
