/*
 * Data-free event posted by the customer service dialog when it opens with a red point.
 */
package com.obmenia.demo.eventbus.event;

public class RedDotEvent {
}
