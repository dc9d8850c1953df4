package com.a.a;

/**
 * Stand-in for the crash-reporting kit, which no registry serves here: b.a.a.a.c_2 starts it, and
 * it does nothing.
 */
public class a_2 {
}
