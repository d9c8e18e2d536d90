/*
 * Empty final class with no members, state or behavior.
 */
package com.evrarex;

public final class Placeholder {
}
