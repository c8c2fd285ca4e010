/*
 * Empty type with no members; unlike Image, ListItem and Job it does not extend BaseObject.
 */
package com.peldavia.objects;

public interface User
{
}
