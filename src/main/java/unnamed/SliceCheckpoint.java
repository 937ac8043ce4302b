/*
 * Holds five final values for a file extraction step and gives them value semantics. equals,
 * hashCode and toString all cover the same fields in the same order.
 */
package unnamed;

public final class SliceCheckpoint extends SliceCheckpointBase {

  /* Member Variables */

  public final int fileExtractionStatus;
  public final String filePath;
  public final long fileOffset;
  public final long remainingBytes;
  public final int previousChunk;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SliceCheckpointBase is accepted and read through its getters, so an instance of another
    // subclass with the same values compares equal.
    if (o instanceof SliceCheckpointBase) {
      SliceCheckpointBase that = (SliceCheckpointBase) o;
      // filePath is compared null-safely with equals, and the numeric fields are compared with ==.
      return (this.fileExtractionStatus == that.getFileExtractionStatus())
          && (this.filePath == null ? that.getFilePath() == null : this.filePath.equals(that.getFilePath()))
          && (this.fileOffset == that.getFileOffset())
          && (this.remainingBytes == that.getRemainingBytes())
          && (this.previousChunk == that.getPreviousChunk());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each step multiplies the running hash by 1000003 and XORs in the next field.
    h *= 1000003;
    h ^= this.fileExtractionStatus;
    h *= 1000003;
    h ^= (this.filePath == null) ? 0 : this.filePath.hashCode();
    h *= 1000003;
    // The long is folded by XOR-ing its high 32 bits onto its low ones. The compound ^= then
    // narrows the result back to int.
    h ^= (this.fileOffset >>> 32) ^ this.fileOffset;
    h *= 1000003;
    h ^= (this.remainingBytes >>> 32) ^ this.remainingBytes;
    h *= 1000003;
    h ^= this.previousChunk;
    return h;
  }

  @Override
  public String toString() {
    return "SliceCheckpoint{"
        + "fileExtractionStatus=" + this.fileExtractionStatus
        + ", filePath=" + this.filePath
        + ", fileOffset=" + this.fileOffset
        + ", remainingBytes=" + this.remainingBytes
        + ", previousChunk=" + this.previousChunk
        + "}";
  }

  /**
   * Values are stored as given. A null filePath is allowed, and equals, hashCode and toString all
   * handle it.
   */
  public SliceCheckpoint(
      int fileExtractionStatus,
      String filePath,
      long fileOffset,
      long remainingBytes,
      int previousChunk) {
    this.fileExtractionStatus = fileExtractionStatus;
    this.filePath = filePath;
    this.fileOffset = fileOffset;
    this.remainingBytes = remainingBytes;
    this.previousChunk = previousChunk;
  }

  @Override
  public int getFileExtractionStatus() {
    return this.fileExtractionStatus;
  }

  @Override
  public int getPreviousChunk() {
    return this.previousChunk;
  }

  @Override
  public long getFileOffset() {
    return this.fileOffset;
  }

  @Override
  public long getRemainingBytes() {
    return this.remainingBytes;
  }

  @Override
  public String getFilePath() {
    return this.filePath;
  }

}
