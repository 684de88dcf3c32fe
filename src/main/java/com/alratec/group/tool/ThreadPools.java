/*
 * Holds one ExecutorService with two fixed threads, created when the class loads. Every caller of
 * getInstance shares it, so at most two tasks run at once.
 */
package com.alratec.group.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The group SDK's shared background pool (server requests, reports).
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ThreadPools getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
