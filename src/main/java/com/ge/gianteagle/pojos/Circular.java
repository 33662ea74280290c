package com.ge.gianteagle.pojos;

import java.util.List;

/**
 * Model class for Digital Circular
 *
 */
public class Circular{
    /**
     * There is no setter here, and the list is null until assigned.
     */
    private List<Blocks> blocks;

    public List<Blocks> getBlocks() {
        return this.blocks;
    }
}
