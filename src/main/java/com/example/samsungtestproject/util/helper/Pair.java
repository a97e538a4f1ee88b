/*
 * Mutable holder for two strings, visible only within its package.
 */
package com.example.samsungtestproject.util.helper;

class Pair
{
    public String first;
    public String second;

    public Pair(String f, String s)
    {
        first = f;
        second = s;
    }
}
