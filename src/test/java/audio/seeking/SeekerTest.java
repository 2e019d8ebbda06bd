/*
 * Drives XingSeeker and VbriSeeker through hand-built MP3 info frames at byte POSITION, each
 * describing 1000 frames. It checks durations, seek points in both directions and data end
 * positions. It also checks the inputs for which create returns null.
 */
package audio.seeking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.MpegAudioUtil;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekerTest {
    private static final long POSITION = 1000;
    /** 1000 frames of 1152 samples at 44100 Hz. */
    private static final long DURATION_US = 26_122_448;

    /** MPEG-1 Layer III, 128 kbit/s, 44100 Hz: frames of 417 bytes. */
    private static MpegAudioUtil.Header header() {
        MpegAudioUtil.Header header = new MpegAudioUtil.Header();
        assertTrue(header.setForHeaderData(0xFFFB9000));
        // 144 × 128000 / 44100 = 417.96, truncated to 417 bytes with no padding.
        assertEquals(417, header.frameSize);
        return header;
    }

    /**
     * The 112 bytes hold flags, frame count, the 100_000 size and a 100-entry table; without the
     * last two the remaining bytes stay zero.
     */
    private static ParsableByteArray xing(int flags, int frames, boolean withSizeAndToc) {
        ByteBuffer bytes = ByteBuffer.allocate(112).putInt(flags).putInt(frames);
        if (withSizeAndToc) {
            bytes.putInt(100_000);
            for (int percent = 0; percent < 100; percent++) {
                // Entry percent × 256 / 100 makes the table linear, so 50% of the time maps to 50%
                // of the 100,000 bytes.
                bytes.put((byte) (percent * 256 / 100));
            }
        }
        return new ParsableByteArray(bytes.array());
    }

    private static ParsableByteArray vbri(int entrySize) {
        // The fields start at offset 10; entrySize is the only one a test varies.
        ByteBuffer bytes = ByteBuffer.allocate(32).position(10);
        bytes.putInt(1000).putShort((short) 2).putShort((short) 2).putShort((short) entrySize).putShort((short) 0);
        bytes.putShort((short) 300).putShort((short) 400);
        return new ParsableByteArray(bytes.array());
    }

    private static void assertPoint(long timeUs, long position, SeekPoint point) {
        assertEquals(new SeekPoint(timeUs, position), point);
    }

    @Test
    public void xingHeaderWithTableOfContents() {
        // The first argument comes back as the data end position.
        XingSeeker seeker = XingSeeker.create(POSITION + 100_000, POSITION, header(), xing(0x07, 1000, true));

        assertTrue(seeker.isSeekable());
        // DURATION_US is 1000 × 1152 / 44100 s = 26.1224489 s, truncated to 26,122,448 µs.
        assertEquals(DURATION_US, seeker.getDurationUs());
        // Time 0 maps to the first frame after the 417-byte info frame.
        assertPoint(0, POSITION + 417, seeker.getSeekPoints(0).first);
        assertPoint(DURATION_US / 2, POSITION + 50_000, seeker.getSeekPoints(DURATION_US / 2).first);
        // The end time clamps to the last byte before POSITION + 100,000.
        assertPoint(DURATION_US, POSITION + 99_999, seeker.getSeekPoints(DURATION_US).first);
        assertEquals(0, seeker.getTimeUs(POSITION + 417));
        assertEquals(DURATION_US / 2, seeker.getTimeUs(POSITION + 50_000));
        assertEquals(POSITION + 100_000, seeker.getDataEndPosition());
    }

    @Test
    public void xingHeaderWithoutTableOrFrames() {
        XingSeeker durationOnly = XingSeeker.create(-1, POSITION, header(), xing(0x01, 1000, false));
        assertFalse(durationOnly.isSeekable());
        assertEquals(DURATION_US, durationOnly.getDurationUs());
        SeekMap.SeekPoints points = durationOnly.getSeekPoints(DURATION_US / 2);
        // Not seekable, so every time maps to the first audio frame and both seek points are the
        // same.
        assertPoint(0, POSITION + 417, points.first);
        assertEquals(points.first, points.second);
        assertEquals(-1, durationOnly.getDataEndPosition());

        // Flags 0x06, or a frame count of 0, make create return null.
        assertNull(XingSeeker.create(-1, POSITION, header(), xing(0x06, 1000, true)));
        assertNull(XingSeeker.create(-1, POSITION, header(), xing(0x07, 0, true)));
    }

    @Test
    public void vbriHeaderWithTable() {
        VbriSeeker seeker = VbriSeeker.create(2400, POSITION, header(), vbri(2));

        assertEquals(DURATION_US, seeker.getDurationUs());
        // 5 s falls between the entries at 0 and half the duration, so they come back as first and
        // second.
        SeekMap.SeekPoints points = seeker.getSeekPoints(5_000_000);
        assertPoint(0, POSITION + 417, points.first);
        assertPoint(DURATION_US / 2, 1600, points.second);
        // Past the last entry the seeker stays at the midpoint entry.
        assertPoint(DURATION_US / 2, 1600, seeker.getSeekPoints(DURATION_US).first);
        // 1500 lies between 1417 and 1600, so it maps to the earlier entry's time, 0.
        assertEquals(0, seeker.getTimeUs(1500));
        assertEquals(DURATION_US / 2, seeker.getTimeUs(1600));
        assertEquals(2400, seeker.getDataEndPosition());

        // An entry size of 5 is rejected.
        assertNull(VbriSeeker.create(-1, POSITION, header(), vbri(5)));
    }
}
