/*
 * Declares no members; implementors supply only what OpenedContainerInterface declares.
 */
package com.valsadex.mgen.jsinterface;

public interface ContainerInterface extends OpenedContainerInterface {
            
}
