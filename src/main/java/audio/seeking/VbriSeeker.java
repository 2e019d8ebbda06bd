package audio.seeking;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import androidx.media3.extractor.MpegAudioUtil;

/**
 * MP3 seeker that doesn't index frames and instead parses the VBRI header containing pre-computed
 * seek points.
 */
/* package */ final class VbriSeeker implements Seeker {

  private final long[] timesUs;
  private final long[] positions;
  private final long durationUs;
  private final long dataEndPosition;

  private VbriSeeker(long[] timesUs, long[] positions, long durationUs,
      long dataEndPosition) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEndPosition = dataEndPosition;
  }

  /**
   * Returns a new {@link VbriSeeker} for the data specified.
   *
   * @param inputLength        The length of the stream in bytes, or -1 if unknown.
   * @param position           The position of the start of this data in the stream.
   * @param mp3FrameInfo       The MPEG audio frame information.
   * @param frame      The VBRI frame to parse.
   * @return A new {@link VbriSeeker} for seeking in the data described by the VBRI frame,
   *     or null if the header isn't of a supported form.
   */
  public static VbriSeeker create(long inputLength, long position,
      MpegAudioUtil.Header mp3FrameInfo, ParsableByteArray frame) {
    // Skips the fields ahead of the frame count; every read below depends on this exact byte
    // order.
    frame.skipBytes(10);
    int numFrames = frame.readInt();
    // A zero or negative frame count gives no duration, so the header is treated as unsupported.
    if (numFrames <= 0) {
      return null;
    }
    int sampleRate = mp3FrameInfo.sampleRate;
    // Each frame has 1152 samples at 32 kHz and above, 576 below. Example: 1000 frames at 44100 Hz
    // give 1000 × 1152 / 44100 ≈ 26.12 s.
    long durationUs = Util.scaleLargeTimestamp(
        numFrames,
        1000000L * (sampleRate >= 32000 ? 1152 : 576),
        sampleRate);
    int entryCount = frame.readUnsignedShort();
    int scale = frame.readUnsignedShort();
    int entrySize = frame.readUnsignedShort();
    frame.skipBytes(2);
    // The table's segments start right after the VBRI frame itself.
    long minPosition = position + mp3FrameInfo.frameSize;
    long[] timesUs = new long[entryCount];
    long[] positions = new long[entryCount];
    for (int index = 0; index < entryCount; index++) {
      timesUs[index] = index * durationUs / entryCount;
      positions[index] = Math.max(position, minPosition);
      int segmentLength;
      // Each table entry is 1 to 4 bytes wide; any other width rejects the whole header.
      switch (entrySize) {
        case 1:
          segmentLength = frame.readUnsignedByte();
          break;
        case 2:
          segmentLength = frame.readUnsignedShort();
          break;
        case 3:
          segmentLength = frame.readUnsignedInt24();
          break;
        case 4:
          segmentLength = frame.readUnsignedIntToInt();
          break;
        default:
          return null; // Invalid or unsupported VBRI header
      }
      // Entries are stored divided by scale, so each is multiplied back; the long cast keeps the
      // product out of int overflow. Example: 300 × 2 = 600 bytes.
      position += (long) segmentLength * scale;
    }
    // After the loop, position is the end of the indexed data; a differing known stream length is
    // only logged.
    if (inputLength != -1L && inputLength != position) {
      Log.w(
          "VbriSeeker",
          "VBRI data size mismatch: " + inputLength + ", " + position);
    }
    return new VbriSeeker(timesUs, positions, durationUs, position);
  }

  @Override
  public long getTimeUs(long position) {
    return timesUs[Util.binarySearchFloor(positions, position, true, true)];
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int floorIndex = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[floorIndex], positions[floorIndex]);
    // Return one point when the floor already reaches the target or is the last entry; otherwise
    // the next entry is added as a second point.
    if (seekPoint.timeUs >= timeUs || floorIndex == timesUs.length - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      SeekPoint secondSeekPoint = new SeekPoint(timesUs[floorIndex + 1], positions[floorIndex + 1]);
      return new SeekMap.SeekPoints(seekPoint, secondSeekPoint);
    }
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }
}
