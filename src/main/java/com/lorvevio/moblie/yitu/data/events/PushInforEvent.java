/*
 * Empty class with no members, so only its type carries any meaning.
 */
package com.lorvevio.moblie.yitu.data.events;

public class PushInforEvent {
}
