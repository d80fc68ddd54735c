/*
 * An event type with no fields, so the class alone is the message.
 */
package com.ss.arison.result.horizontal

class ResultViewChangedEvent
