/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.velmerel.football.Widget.model

class EventExternalSyntheticBackport0
