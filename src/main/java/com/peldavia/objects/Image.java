/*
 * Declares access to five integer image settings: type, colors, resolution, sides and size. Each
 * setting has a value, an integer customizable flag and a String of available choices, each with
 * its own getter and setter, plus one overall customizable integer. The implementation in
 * com.peldavia.objects.impl stores a setting's value and flag together in one array.
 */
package com.peldavia.objects;

public interface Image extends BaseObject
{
  public int getType();

  public int getColors();

  public int getResolution();

  public int getSides();

  public int getSize();

  public int getTypeCustomizable();

  public int getColorsCustomizable();

  public int getResolutionCustomizable();

  public int getSidesCustomizable();

  public int getSizeCustomizable();

  public int getCustomizable();

  public void setTypeCustomizable(int value_);

  public void setColorsCustomizable(int value_);

  public void setResolutionCustomizable(int value_);

  public void setSidesCustomizable(int value_);

  public void setSizeCustomizable(int value_);

  public void setType(int value_);

  public void setColors(int value_);

  public void setResolution(int value_);

  public void setSides(int value_);

  public void setSize(int value_);

  public void setCustomizable(int value_);

  public String getTypeAvailable();

  public String getColorsAvailable();

  public String getResolutionAvailable();

  public String getSidesAvailable();

  public String getSizeAvailable();
  
  public void setTypeAvailable(String value_);
  
  public void setColorsAvailable(String value_);
  
  public void setResolutionAvailable(String value_);
  
  public void setSidesAvailable(String value_);
  
  public void setSizeAvailable(String value_);
  
}
