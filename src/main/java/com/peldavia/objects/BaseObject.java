package com.peldavia.objects;

/**
 * Marker type shared by the object interfaces; it declares no methods.
 */
public interface BaseObject
{
  // nothing to implement
}
