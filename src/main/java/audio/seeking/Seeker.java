/*
 * Declares what the MP3 seekers share: a SeekMap from time to byte position, plus getTimeUs for
 * the reverse mapping from a stream position back to its time.
 */
package audio.seeking;

import androidx.media3.extractor.SeekMap;

/**
 * A {@link SeekMap} built from an MP3 header, which also maps back from the stream and knows
 * where the audio data ends.
 */
/* package */ interface Seeker extends SeekMap {

  long getTimeUs(long position);

  /** The position just past the audio data, or -1 if unknown. */
  long getDataEndPosition();
}
