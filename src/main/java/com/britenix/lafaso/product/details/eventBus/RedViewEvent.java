/*
 * Empty class with no fields; an instance carries only its type.
 */
package com.britenix.lafaso.product.details.eventBus;

public class RedViewEvent {
}
