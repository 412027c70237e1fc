// Stand-in for the Lancet AOP runtime (build-time weaver, not served by any registry): compile-only,
// no weaver runs here. Where a target class is matched: the class itself, its direct or all subclasses.
package com.hairysnow.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
