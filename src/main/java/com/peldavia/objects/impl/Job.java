/*
 * Hands out zero-padded job numbers from a counter starting at 0: each getJobNumber call returns
 * the current number, then adds one, and setJobNumber sets the next one returned.
 */
package com.peldavia.objects.impl;

public final class Job implements com.peldavia.objects.Job
{
  private int number;

  Job()
  {
    this.number = 0;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Job#getJobNumber()
   */
  @Override
  public String getJobNumber()
  {
    int loc_jobNumber = this.number++;
    String loc_returnValue = null;

    // 7 becomes "007" and 42 becomes "042"; from 100 up no padding is added, so 1234 stays "1234".
    if (loc_jobNumber < 10)
    {
      loc_returnValue = "00" + loc_jobNumber;
    }
    else if (loc_jobNumber < 100)
    {
      loc_returnValue = "0" + loc_jobNumber;
    }
    else
    {
      loc_returnValue = "" + loc_jobNumber;
    }

    return loc_returnValue;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Job#setJobNumber(int)
   */
  @Override
  public void setJobNumber(int value_)
  {
    this.number = value_;
  }

}
