/*
 * Reassembles Ogg packets from pages read from an InputSource. The PageHeader in segmentBuffer
 * holds the current lacing table, and readPage appends segment runs to the ByteCursor in pageData
 * until a segment shorter than 255 bytes ends the packet. segmentIndex keeps the position within
 * the page between calls, and -1 means a header must be read. The five-argument constructor
 * instead stores caller-supplied values in the same fields.
 */
package app.decode;

import P3.g_2;

import app.bits.BitGrid;
import app.bytes.ByteCursor;
import app.bytes.Checks;
import app.extract.InputSource;
import app.ogg.PageHeader;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageReader {
  
  public final Object segmentBuffer;
  
  public final Object pageData;
  
  public boolean pageComplete;
  
  public int segmentIndex;
  
  public int bytesRead;
  
  public OggPageReader() {
    segmentBuffer = new PageHeader();
    // The initial capacity equals 255 segments of 255 bytes, and ensureCapacity grows it further
    // when needed.
    pageData = new ByteCursor(0, new byte[65025]);
    segmentIndex=-1;
  }

  // Sums segment sizes from index until one is below 255; bytesRead counts the segments used.
  public int readLacingValue(int index) {
    // Sizes {255, 255, 10} read from index 0 give 520 with bytesRead 3. If the page ends while the
    // value is still 255, the partial sum is returned.
    int total = 0;
    bytesRead=0;
    int value;
    do {
      int offset = bytesRead;
      PageHeader header = (PageHeader) segmentBuffer;
      if (index + offset >= header.segmentCount) return total;
      int[] lacing = header.segmentSizes;
      bytesRead=offset + 1;
      value = lacing[offset + index];
      total += value;
    } while (value == 255);
    return total;
  }

  public boolean readPage(InputSource input) throws IOException {
    Checks.checkArgument(input != null);
    ByteCursor data = (ByteCursor) pageData;
    // A packet returned by the previous call is dropped before the next one is read.
    if (pageComplete) {
      pageComplete=false;
      data.reset(0);
    }
    while (!pageComplete) {
      PageHeader header = (PageHeader) segmentBuffer;
      if (segmentIndex < 0) {
        if (!header.seekToPage(input, -1L)) {
          return false;
        }
        if (!header.parse(input, true)) {
          return false;
        }
        int headerSize = header.headerSize;
        int start;
        // With the continuation flag set and nothing buffered, the tail of a packet begun on an
        // earlier page is skipped along with the header.
        if ((header.flags & 1) == 1 && data.limit == 0) {
          headerSize+=readLacingValue(0);
          start = bytesRead;
        } else {
          start = 0;
        }
        try {
          input.skip(headerSize);
          segmentIndex=start;
        } catch (EOFException e) {
          return false;
        }
      }
      int lacingValue = readLacingValue(segmentIndex);
      int next = segmentIndex + bytesRead;
      if (lacingValue > 0) {
        data.ensureCapacity(data.limit + lacingValue);
        byte[] buffer = data.data;
        int writePos = data.limit;
        try {

          input.read(buffer, writePos, lacingValue, false);

          data.setLimit(data.limit + lacingValue);

          // Any other outcome continues into the next page.
          pageComplete = (header.segmentSizes[next - 1] != 255);
        } catch (EOFException e) {
          return false;
        }
      }
      // Reaching the end of the lacing table forces a fresh header read on the next iteration.
      if (next == header.segmentCount) {
        next = -1;
      }
      segmentIndex=next;
    }
    return true;
  }

  public OggPageReader(BitGrid buffer, g_2[] points, boolean complete, int index, int count) {
    segmentBuffer = buffer;
    pageData = points;
    pageComplete = complete;
    segmentIndex = index;
    bytesRead = count;
  }
}
