/*
 * Holds one form field's definition and its entered answer. Length limits arrive as strings and
 * are parsed to ints. checkMask compares an input's length against minSize and size, where 0
 * disables a bound, and either returns false or throws depending on its flag. setValue splits a
 * ListItem into its name, returned by getValue, and its value, returned by getValue2. setMinSize
 * reads the required flag at the moment it is called, so setRequired must run first for a minimum
 * of 1 to be kept on a required field.
 */
package com.peldavia.objects.impl;

import com.peldavia.exceptions.ArgumentTooLongException;
import com.peldavia.exceptions.RegularExpressionException;
import com.peldavia.objects.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class Question implements com.peldavia.objects.Question
{
  //region Konstanten

  public static final String SIZEERROR_MIN = "MIN";

  /**
   * SIZEERROR_MIN and SIZEERROR_MAX are the messages checkMask hands to ArgumentTooLongException,
   * telling the caller which length bound failed.
   */
  public static final String SIZEERROR_MAX = "MAX";

  //endregion

  //region Attribute

  // Wert für DMS-Metadatenfelder
  private String GUID = null;

  private String prompt = null; // Editor-Name

  /**
   * Lower length bound for checkMask; 0 means no minimum.
   */
  private int minSize;

  /**
   * Upper length bound for checkMask; 0 means no maximum.
   */
  private int size;

  private String metadata = null;

  private String mask = null;

  private String hint = null; // Tooltip

  private String def = null; // Initial-Value

  /**
   * Kept as an Object; getValue turns it into a String only when it is read.
   */
  private Object value = null;

  private String value2 = null;

  private String parent = null;

  private int content;

  private boolean required;

  private com.peldavia.objects.ListItem[] items = null;

  private List listeners = null;

  //endregion

  Question()
  {
    this.listeners = new ArrayList();
    // Starts empty so getItems returns a zero-length array, not null, until setItems is called.
    this.items = new com.peldavia.objects.ListItem[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setValue2(java.lang.String)
   */
  @Override
  public void setValue2(String value_)
  {
    this.value2 = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getValue2()
   */
  @Override
  public String getValue2()
  {
    return this.value2;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setGUID(java.lang.String)
   */
  @Override
  public void setGUID(String value_)
  {
    this.GUID = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getGUID()
   */
  @Override
  public String getGUID()
  {
    return this.GUID;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getItems()
   */
  @Override
  public com.peldavia.objects.ListItem[] getItems()
  {
    return this.items;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setItems(com.peldavia.objects.ListItem[])
   */
  @Override
  public void setItems(com.peldavia.objects.ListItem[] value_)
  {
    this.items = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getMinSize()
   */
  @Override
  public int getMinSize()
  {
    return this.minSize;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setMinSize(java.lang.String)
   */

  @Override
  public void setMinSize(String value_)
  {
    // Integer.parseInt throws NumberFormatException for null or non-numeric text such as "", and
    // that exception reaches the caller.
    this.minSize = Integer.parseInt(value_);
    // A minimum of 1 on an optional field is dropped: "1" with required false stores 0, and with
    // required true stores 1; "2" stores 2 either way.
    if (this.minSize == 1 && !this.required)
    {
      this.minSize = 0;
    }
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getSize()
   */
  @Override
  public int getSize()
  {
    return this.size;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setSize(java.lang.String)
   */
  @Override
  public void setSize(String value_)
  {
    // Parsed like minSize but with no adjustment; "0" removes the upper limit in checkMask.
    this.size = Integer.parseInt(value_);
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getPrompt()
   */
  @Override
  public String getPrompt()
  {
    return this.prompt;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setPrompt(java.lang.String)
   */
  @Override
  public void setPrompt(String val)
  {
    this.prompt = val;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getMetadata()
   */
  @Override
  public String getMetadata()
  {
    return this.metadata;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setMetadata(java.lang.String)
   */
  @Override
  public void setMetadata(String val)
  {
    this.metadata = val;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getMask()
   */
  @Override
  public String getMask()
  {
    return this.mask;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setMask(java.lang.String)
   */
  @Override
  public void setMask(String value_)
  {
    this.mask = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getHint()
   */
  @Override
  public String getHint()
  {
    return this.hint;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setHint(java.lang.String)
   */
  @Override
  public void setHint(String value_)
  {
    this.hint = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getDefault()
   */
  @Override
  public String getDefault()
  {
    return this.def;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setDefault(java.lang.String)
   */
  @Override
  public void setDefault(String value_)
  {
    this.def = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getContent()
   */
  @Override
  public int getContent()
  {
    return this.content;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setContent(java.lang.String)
   */
  @Override
  public void setContent(String val)
  {
    this.content = Integer.parseInt(val);
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#isRequired()
   */
  @Override
  public boolean isRequired()
  {
    return this.required;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setRequired(boolean)
   */
  @Override
  public void setRequired(boolean val)
  {
    this.required = val;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getValue()
   */
  @Override
  public String getValue()
  {
    // null stays null; any other stored object goes through toString, so an Integer 5 yields "5".
    return (this.value != null ? this.value.toString() : null);
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setValue(java.lang.Object)
   */
  @Override
  public void setValue(Object value_)
  {
    // For a ListItem, its name becomes the value and its value goes to value2; any other argument,
    // null included, replaces value and leaves value2 as it was.
    if (value_ instanceof ListItem)
    {
      this.value = ((ListItem) value_).getName();
      this.value2 = ((ListItem) value_).getValue();
    }
    else
    {
      this.value = value_;
    }

  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#checkMask(java.lang.String,
   * boolean)
   */
  @Override
  public boolean checkMask(String str_, boolean throwException_)
      throws ArgumentTooLongException, RegularExpressionException
  {
    boolean loc_retVal = false;

    // str_ must be non-null whenever a bound is nonzero. With minSize 3 and size 10, "ab" fails
    // the minimum, "abcdef" passes both, and an 11-character string fails the maximum.
    if (this.getMinSize() == 0 || str_.length() >= this.getMinSize())
    {
      if (this.getSize() == 0 || str_.length() <= this.getSize())
      {
        // if no mask is given, there is no format check
        if (this.mask == null || this.mask.trim() == "" || this.mask.length() <= 0)
        {
        }
        else
        {
          // check field by MASK
        }
        // Reached only when both length bounds pass.
        loc_retVal = true;
      }
      else if (throwException_)
      {
        // Too long: throws with SIZEERROR_MAX when asked to, otherwise falls through and returns
        // false.
        throw new ArgumentTooLongException(SIZEERROR_MAX);
      }

    }
    else if (throwException_)
    {
      // Too short: throws with SIZEERROR_MIN when asked to, otherwise returns false.
      throw new ArgumentTooLongException(SIZEERROR_MIN);
    }

    return loc_retVal;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#getParent()
   */
  @Override
  public String getParent()
  {
    return this.parent;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#setParent(java.lang.String)
   */
  @Override
  public void setParent(String value_)
  {
    this.parent = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Question#isADynPickList()
   */
  @Override
  public boolean isADynPickList()
  {
    // True whenever a GUID is set, whatever its content; setGUID(null) turns this back to false.
    return this.GUID != null;
  }

}
