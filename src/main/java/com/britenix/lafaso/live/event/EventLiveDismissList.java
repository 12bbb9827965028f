/*
 * Event with no data; its type alone is the signal.
 */
package com.britenix.lafaso.live.event;

public class EventLiveDismissList {
}
