/*
 * An empty class that PollenCreator builds as its default manager.
 */
package com.britenix.lafaso.pollen.control;

public class PollenManager {
}
