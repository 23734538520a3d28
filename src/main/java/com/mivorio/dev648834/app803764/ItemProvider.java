/*
 * An empty marker interface that declares no methods to implement.
 */
package com.mivorio.dev648834.app803764;

public interface ItemProvider {
}
