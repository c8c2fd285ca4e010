/*
 * Name and value pair; Question.setValue keeps both parts of one.
 */
package com.peldavia.objects;

public interface ListItem extends BaseObject
{
  public String getName();

  public String getValue();

  public void setName(String value_);

  public void setValue(String value_);
}
