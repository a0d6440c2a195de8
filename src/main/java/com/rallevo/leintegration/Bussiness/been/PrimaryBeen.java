/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.rallevo.leintegration.Bussiness.been;

public class PrimaryBeen{
}
