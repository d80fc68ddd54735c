/*
 * A class with no members, so an instance carries only its type.
 */
package indi.shinado.piping.pipes.impl.action.text

class RefreshPipeEvent
