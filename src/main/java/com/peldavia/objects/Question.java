package com.peldavia.objects;

import com.peldavia.exceptions.ArgumentTooLongException;
import com.peldavia.exceptions.RegularExpressionException;

/**
 * One input field: its limits, text, value and selectable list items.
 */
public interface Question extends BaseObject
{
  public void setValue2(String value_);

  public String getValue2();

  public void setGUID(String value_);

  public String getGUID();

  public ListItem[] getItems();

  public void setItems(ListItem[] value_);

  public int getMinSize();

  /**
   * Takes the size as text, so the implementation parses it into an int.
   */
  public void setMinSize(String value_);

  public int getSize();

  public void setSize(String value_);

  public String getPrompt();

  public void setPrompt(String value_);

  public String getMetadata();

  public void setMetadata(String value_);

  public String getMask();

  public void setMask(String value_);

  public String getHint();

  public void setHint(String value_);

  public String getDefault();

  public void setDefault(String value_);

  public int getContent();

  public void setContent(String value_);

  public boolean isRequired();

  public void setRequired(boolean value_);

  public String getValue();

  public void setValue(Object value_);

  /**
   * Returns true or false, or throws when throwException_ is true and the length is out of range.
   */
  public boolean checkMask(String str_, boolean throwException_)
      throws ArgumentTooLongException, RegularExpressionException;

  /**
   * The 'parent' field denotes the parent field whose content can restrict the metadata
   * vocabulary selectable in this field. If parent is empty, there are no dependencies.
   * 
   * @return the parent
   */
  public String getParent();

  /**
   * Sets the parent field, see {@link #getParent()}.
   * 
   * @param value_ the parent
   */
  public void setParent(String value_);

  /**
   * Tells whether the field's list is a dynamic pick list.
   */
  public boolean isADynPickList();
}
