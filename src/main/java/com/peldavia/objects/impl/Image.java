/*
 * Stores the five integer image settings as two-slot arrays, plus a String of available choices
 * per setting and one overall customizable integer. Every getter and setter touches exactly one
 * slot or field with no checks and no coupling, so changing a setting's value leaves its flag
 * untouched and the reverse. Because the constructor is package-private, only classes in
 * com.peldavia.objects.impl can create instances.
 */
package com.peldavia.objects.impl;

/**
 * Final, so subclasses cannot alter the slot layout below.
 */
public final class Image implements com.peldavia.objects.Image
{
  //region Attribute

  // index 0 = customizable flag, index 1 = user value
  private int[] type = new int[2];

  /**
   * Like type, colors and the other arrays start as {0, 0}: every setting reads 0 as its value and
   * 0 as its flag until a setter runs.
   */
  private int[] colors = new int[2];

  private int[] resolution = new int[2];

  private int[] sides = new int[2];

  private int[] size = new int[2];

  /**
   * The available-choice strings start empty rather than null, so their getters return "" until a
   * setter stores something else, null included.
   */
  private String typeAvailable = "";

  private String colorsAvailable = "";

  private String sidesAvailable = "";

  private String sizeAvailable = "";

  private String resolutionAvailable = "";

  /**
   * The overall flag defaults to 1, while the per-setting flags in slot 0 default to 0; nothing
   * here keeps the two in step.
   */
  private int customizable = 1;

  //endregion

  Image()
  {

  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getType()
   */
  @Override
  public int getType()
  {
    // Slot 1 holds the value; for example, after setType(3) this returns 3 whatever the type flag
    // is.
    return this.type[1];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getColors()
   */
  @Override
  public int getColors()
  {
    return this.colors[1];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getResolution()
   */
  @Override
  public int getResolution()
  {
    return this.resolution[1];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSides()
   */
  @Override
  public int getSides()
  {
    return this.sides[1];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSize()
   */
  @Override
  public int getSize()
  {
    return this.size[1];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getTypeCustomizable()
   */
  @Override
  public int getTypeCustomizable()
  {
    // Slot 0 holds the flag, independent of the value in slot 1.
    return this.type[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getColorsCustomizable()
   */
  @Override
  public int getColorsCustomizable()
  {
    return this.colors[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getResolutionCustomizable()
   */
  @Override
  public int getResolutionCustomizable()
  {
    return this.resolution[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSidesCustomizable()
   */
  @Override
  public int getSidesCustomizable()
  {
    return this.sides[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSizeCustomizable()
   */
  @Override
  public int getSizeCustomizable()
  {
    return this.size[0];
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getCustomizable()
   */
  @Override
  public int getCustomizable()
  {
    return this.customizable;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setTypeCustomizable(int)
   */
  @Override
  public void setTypeCustomizable(int value_)
  {
    // Writes only the flag; a type value already in slot 1 survives.
    this.type[0] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setColorsCustomizable(int)
   */
  @Override
  public void setColorsCustomizable(int value_)
  {
    this.colors[0] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setResolutionCustomizable(int)
   */
  @Override
  public void setResolutionCustomizable(int value_)
  {
    this.resolution[0] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setSidesCustomizable(int)
   */
  @Override
  public void setSidesCustomizable(int value_)
  {
    this.sides[0] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setSizeCustomizable(int)
   */
  @Override
  public void setSizeCustomizable(int value_)
  {
    this.size[0] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setType(int)
   */
  @Override
  public void setType(int value_)
  {
    // Writes only slot 1, so setType(3) after setTypeCustomizable(1) leaves the array as {1, 3}.
    this.type[1] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setColors(int)
   */
  @Override
  public void setColors(int value_)
  {
    this.colors[1] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setResolution(int)
   */
  @Override
  public void setResolution(int value_)
  {
    this.resolution[1] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setSides(int)
   */
  @Override
  public void setSides(int value_)
  {
    this.sides[1] = value_;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setSize(int)
   */
  @Override
  public void setSize(int value_)
  {
    // Same single-slot write as setType; the size flag in slot 0 is unchanged.
    this.size[1] = value_;

  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#setCustomizable(int)
   */
  @Override
  public void setCustomizable(int value_)
  {
    // Sets only the overall flag; the per-setting flags keep their values.
    this.customizable = value_;

  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getTypeAvailable()
   */
  @Override
  public String getTypeAvailable()
  {
    // Returns the stored reference as is, so the result is whatever the last setter received.
    return this.typeAvailable;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getColorsAvailable()
   */
  @Override
  public String getColorsAvailable()
  {
    return this.colorsAvailable;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getResolutionAvailable()
   */
  @Override
  public String getResolutionAvailable()
  {
    return this.resolutionAvailable;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSidesAvailable()
   */
  @Override
  public String getSidesAvailable()
  {
    return this.sidesAvailable;
  }

  /*
   * (non-Javadoc)
   * @see com.peldavia.objects.Image#getSizeAvailable()
   */
  @Override
  public String getSizeAvailable()
  {
    return this.sizeAvailable;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.peldavia.objects.Image#setTypeAvailable(java.lang.String)
   */
  @Override
  public void setTypeAvailable(String value_)
  {
    // Stored without checks; passing null makes getTypeAvailable return null afterwards.
    this.typeAvailable = value_;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.peldavia.objects.Image#setColorsAvailable(java.lang.String)
   */
  @Override
  public void setColorsAvailable(String value_)
  {
    this.colorsAvailable = value_;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.peldavia.objects.Image#setResolutionAvailable(java.lang.String)
   */
  @Override
  public void setResolutionAvailable(String value_)
  {
    this.resolutionAvailable = value_;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.peldavia.objects.Image#setSidesAvailable(java.lang.String)
   */
  @Override
  public void setSidesAvailable(String value_)
  {
    this.sidesAvailable = value_;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.peldavia.objects.Image#setSizeAvailable(java.lang.String)
   */
  @Override
  public void setSizeAvailable(String value_)
  {
    this.sizeAvailable = value_;
  }

}
