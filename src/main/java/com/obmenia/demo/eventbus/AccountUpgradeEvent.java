/*
 * Data-free event; the tests post it to close the user center.
 */
package com.obmenia.demo.eventbus;

public class AccountUpgradeEvent {
}
