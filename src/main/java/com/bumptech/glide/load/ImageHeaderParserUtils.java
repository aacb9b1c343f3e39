/*
 * Determines an image's orientation or its type by asking a list of ImageHeaderParser instances in
 * order and stopping at the first answer that is not unknown. The data can come from a file
 * descriptor rewinder, an InputStream or a ByteBuffer. Each public method wraps its source in an
 * OrientationReader or TypeReader callback that runs one parser and then rewinds the source, so
 * the next parser and the caller start from the same position. The internal loops own the
 * ordering, and a parser's IOException stops the loop and propagates. A null stream or buffer, or
 * an empty parser list, gives the unknown result.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utility methods for using ImageHeaderParser to retrieve metadata from an image.
 */
public final class ImageHeaderParserUtils {

    /**
     * For each parser, a new FileInputStream is opened on the rewound descriptor and buffered
     * through the pool. The stream is always closed, and the descriptor is rewound again, whether
     * the parser returns or throws.
     */
    public static int getOrientation(
            final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                try {
                                    // A close failure is swallowed so it cannot hide the parser's
                                    // result or exception.
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // The second rewind leaves the descriptor at its start for the next
                            // parser, or for the caller once the loop ends.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }


    public static int getOrientation(
            List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream returns before any parser is consulted.
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        final InputStream markableStream;
        // Streams without mark support are wrapped in a pooled buffer so that reset() can work.
        // Streams that already support marks are used as they are and are never closed here,
        // because the caller owns them.
        if (!is.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markableStream = is;
        }
        // Mark up to 5 MB so that each parser can reset to the start.
        markableStream.mark(5242880);
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markableStream, byteArrayPool);
                        } finally {
                            // Resetting in finally returns the stream to the mark even when the
                            // parser throws. If a parser read more than the mark limit, reset
                            // itself may throw instead.
                            markableStream.reset();
                        }
                    }
                });
    }

    public static int getOrientation(
            List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool)
            throws IOException {
        // A null buffer returns before any parser is consulted.
        if (buffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // The position is captured once, before the first parser runs, so every parser and the
        // caller see the same starting point.
        final int position = buffer.position();
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientationAndRewind(ImageHeaderParser parser) throws IOException {
                        // Every parser is handed the same buffer, back at its starting position
                        // after each parser, even one that throws.
                        try {
                            return parser.getOrientation(buffer, byteArrayPool);
                        } finally {
                            buffer.position(position);
                        }
                    }
                });
    }

    // Returns the first result other than -1, or -1 if no parser matched.
    private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback)
            throws IOException {
        // For example, if the first parser returns unknown and the second returns 6, the result is
        // 6 and any later parsers are never asked. A parser that throws ends the loop, and the
        // exception propagates after that parser's rewind.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final int result = callback.getOrientationAndRewind(parser);
            if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return result;
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Mirrors the orientation version for the rewinder: it opens a fresh buffered stream per
     * parser, closes it quietly and rewinds the descriptor afterwards.
     */
    public static ImageType getType(
            final List<ImageHeaderParser> parsers,
            final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                            // Unlike getOrientation, getType receives only the stream, so the pool
                            // is used here solely for the buffer wrapper.
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    public static ImageType getType(
            List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        // Null input gives ImageType.UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageType.UNKNOWN;
        }
        final InputStream markableStream;
        if (!is.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            markableStream = is;
        }
        // Mark up to 5 MB so that each parser can reset to the start.
        markableStream.mark(5242880);
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            // The stream is reset to the mark after each parser, as in the
                            // orientation variant, and left open for the caller.
                            return parser.getType(markableStream);
                        } finally {
                            markableStream.reset();
                        }
                    }
                });
    }

    /**
     * This variant takes no ArrayPool because nothing is buffered. Each parser reads the caller's
     * buffer directly, and the position is restored afterwards.
     */
    public static ImageType getType(
            List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        final int position = buffer.position();
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            buffer.position(position);
                        }
                    }
                });
    }

    private static ImageType getTypeInternal(
            List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
        // The first parser to name a type wins. For example, if the first returns UNKNOWN and the
        // second returns a concrete type, that type is returned and the remaining parsers are
        // skipped.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final ImageType result = callback.getTypeAndRewind(parser);
            if (result != ImageType.UNKNOWN) {
                return result;
            }
        }

        return ImageType.UNKNOWN;
    }

    /**
     * Each implementation must leave its source rewound before returning, because the internal
     * loop hands that same source to the next parser.
     */
    private interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {
        ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }
}
