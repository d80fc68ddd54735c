/*
 * An event type that carries a single integer value.
 */
package com.ss.berris.configs

class ClickableFeedStyleChangedEvent(val value: Int)
