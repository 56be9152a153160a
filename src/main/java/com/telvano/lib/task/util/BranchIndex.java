package com.telvano.lib.task.util;

/**
 * Reward branch (todo step "0", "1", "2") of a task.
 */
public enum BranchIndex {
    INDEX_ONE,
    INDEX_TWO,
    INDEX_THREE
}
