/*
 * Stand-in: the smallest parent that FakeCardViewApi21 of the first commit extends; the rest of
 * that card-view library was not part of it.
 */
package io.github.calsatro.library;

class FakeCardViewJellybeanMr1 {
}
