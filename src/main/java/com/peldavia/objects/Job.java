package com.peldavia.objects;

/**
 * Hands out consecutive job numbers as zero-padded strings.
 */
public interface Job extends BaseObject
{
  /**
   * Get the next available job number to add to all images this job consists of
   * 
   * @return A string of at least 3 digits, zero-padded, containing the number
   */
  public String getJobNumber();

  /**
   * Set the number the next job starts with
   * 
   * @param value_ the start number
   */
  public void setJobNumber(int value_);
}
