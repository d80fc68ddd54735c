/*
 * An empty class with no fields or methods, so an instance carries no data.
 */
package indi.shinado.piping.config

class RestartEvent
