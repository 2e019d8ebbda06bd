package audio.seeking;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import androidx.media3.extractor.MpegAudioUtil;

/**
 * MP3 seeker that uses metadata in the Xing header to seek.
 */
/* package */ final class XingSeeker implements Seeker {

  private final long dataStart;
  private final int frameSize;
  private final long durationUs;
  private final long dataEndPosition;

  private final long[] tableOfContents;
  private final long dataSize;

  private XingSeeker(
      long dataStart,
      int frameSize,
      long durationUs) {
    // Without a table of contents, dataSize stays -1 and the seeker reports itself as not
    // seekable.
    this(dataStart, frameSize, durationUs, -1L, null);
  }

  private XingSeeker(
      long dataStart,
      int frameSize,
      long durationUs,
      long dataSize,
      long[] tableOfContents) {
    this.dataStart = dataStart;
    this.frameSize = frameSize;
    this.durationUs = durationUs;
    this.tableOfContents = tableOfContents;
    this.dataSize = dataSize;
    // The end position is known only when the header gave a data size.
    if (dataSize != -1L) {
      this.dataEndPosition = this.dataStart + dataSize;
    } else {
      this.dataEndPosition = -1L;
    }
  }

  /**
   * Returns a new {@link XingSeeker} for the data specified.
   *
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   * @param position    The position of the start of this data in the stream.
   * @param mp3FrameInfo The MPEG audio frame information.
   * @param frame A Xing or Info frame to parse.
   * @return A new {@link XingSeeker} for seeking in the data described by {@code frame},
   *     or {@code null} if the data it contains is not a valid Xing or Info frame.
   */
  public static XingSeeker create(long inputLength, long position,
      MpegAudioUtil.Header mp3FrameInfo, ParsableByteArray frame) {
    int samplesPerFrame = mp3FrameInfo.samplesPerFrame;

    int sampleRate = mp3FrameInfo.sampleRate;
    int flags = frame.readInt();
    // Bit 0 flags the frame count; without it, or with zero frames, no duration can be derived and
    // null is returned.
    if ((flags & 0x01) == 0x01) { // frames field is present
      int frames = frame.readUnsignedIntToInt();
      if (frames != 0) {
        // Example: 1000 frames of 1152 samples at 44100 Hz give about 26.12 s.
        long durationUs = Util.scaleLargeTimestamp(frames,
            1000000L * samplesPerFrame, sampleRate);
        // Bits 1 and 2 flag the data size and the table of contents; both are needed to seek.
        if ((flags & 0x06) != 0x06) {
          // Data size or TOC field not present. Handle just the duration.
          return new XingSeeker(position, mp3FrameInfo.frameSize, durationUs);
        } else {
          long dataSize = frame.readUnsignedInt();
          // 100 one-byte entries, one per percent of duration, each an offset into the data scaled
          // to 0..255 of dataSize.
          long[] tableOfContents = new long[100];
          for (int index = 0; index < 100; index++) {
            tableOfContents[index] = frame.readUnsignedByte();
          }
          // A mismatch with the stream length is only logged; the header's size is still used.
          if (inputLength != -1L && inputLength != position + dataSize) {
            // Logs incorrect content length if value in header doesn't match with file size.
            Log.w(
                "XingSeeker",
                "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
          }
          return new XingSeeker(
              position, mp3FrameInfo.frameSize, durationUs, dataSize, tableOfContents);
        }
      }
    }
    // Returning null as the header is not of a known format.
    return null;
  }

  private long timeUsForPercent(int index) {
    // Example: index 25 with a 40 s duration gives 10 s.
    return (durationUs * index) / 100L;
  }

  @Override
  public long getTimeUs(long position) {
    long positionOffset = position - dataStart;
    if (!isSeekable() || positionOffset <= frameSize) {
      return 0L;
    }
    long[] tableOfContents = Assertions.checkNotNull(this.tableOfContents);
    double scaledPosition = (positionOffset * 256.0) / dataSize;

    int previousTableOfContentsIndex = Util.binarySearchFloor(
        tableOfContents, (long) scaledPosition, true, true);
    long previousTimeUs = timeUsForPercent(previousTableOfContentsIndex);
    long previousTocValue = tableOfContents[previousTableOfContentsIndex];
    long nextTimeUs = timeUsForPercent(previousTableOfContentsIndex + 1);
    // Past the last entry the upper bound is 256, the end of the data.
    long nextTocValue =
        previousTableOfContentsIndex == 99 ? 256 : tableOfContents[previousTableOfContentsIndex + 1];
    // Linearly interpolate between the two table of contents values.
    double interpolation =
        previousTocValue == nextTocValue
            ? 0.0
            : (scaledPosition - previousTocValue) / (nextTocValue - previousTocValue);

    // Equal neighbouring entries would divide by zero, so the interpolation is held at 0 for them.
    return previousTimeUs + Math.round(interpolation * (nextTimeUs - previousTimeUs));
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // A non-seekable stream always maps to time 0 at the first byte after the header frame.
    if (!isSeekable()) {
      // Unseekable stream, handle only duration.
      return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + frameSize));
    }
    // Clamping keeps percentTime within 0..100, so the table index below stays within 0..99.
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percentTime = (timeUs * 100d) / durationUs;
    double scaledPosition = 0;
    if (percentTime > 0 && percentTime < 100) {
      int index = (int) percentTime;
      long[] tableOfContents = Assertions.checkNotNull(this.tableOfContents);
      double previousScaledPosition = tableOfContents[index];
      // At exactly 0 % the table is bypassed and the offset starts at 0; at 100 % it is 256.
      // Example: 25.5 % with entries 64 and 66 interpolates to 65.
      double nextScaledPosition = index == 99 ? 256 : tableOfContents[index + 1];
      // Linearly interpolate between the two table of contents values.
      scaledPosition =
          previousScaledPosition + (percentTime - index) * (nextScaledPosition - previousScaledPosition);
    } else if (percentTime >= 100) {
      scaledPosition = 256;
    }
    // Example: 65 of 256 with 1,000,000 bytes of data gives offset 253,906; the clamp below then
    // keeps it past the first frame and before the last byte.
    long positionOffset = Math.round((scaledPosition / 256) * dataSize);
    // Keep the offset after the first frame and inside the data.
    positionOffset =
        Util.constrainValue(positionOffset, frameSize,  dataSize - 1);
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, dataStart + positionOffset));
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return tableOfContents != null;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

}
