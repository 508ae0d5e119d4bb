/*
 * A one-shot thread that sleeps for the configured repaint delay, then takes the graph's repaint
 * lock: an available flag guarded by the lock object's monitor. It repaints only if it is still
 * the graph's current repaint thread and a repaint is pending, so a thread superseded during its
 * delay does nothing.
 */
package com.torrerio.jetchart;

class RepaintThread extends Thread {
    GenericGraph graph;

    RepaintThread(GenericGraph graph) {
        this.graph = graph;
    }

    //  Generate a repaint() AWT event.
    public void run() {
        try {
            // An interrupt only cuts the delay short; the thread still goes on to take the lock.
            sleep(graph.options.repaintDelay);
        } catch (InterruptedException e) {
            // ok.
        }
        synchronized (graph.repaintLock) {
            // The flag is rechecked after every wakeup, because notifyAll wakes all waiters and
            // only one may take the flag.
            while (!graph.repaintLock.available) {
                try {
                    graph.repaintLock.wait();
                } catch (InterruptedException e) {
                    // ok.
                }
            }
            graph.repaintLock.available = false;
            // An older thread that was replaced by a newer repaintThread skips painting and leaves
            // the work to the newer one.
            if (this == graph.repaintThread &&
                    graph.repaintPending) {
                graph.prepareRepaint();
                graph.repaint();
            }
            // The flag is released and waiters are woken on every path, including when nothing was
            // painted.
            graph.repaintLock.available = true;
            graph.repaintLock.notifyAll();
        }
    }

    //  Clean up before gc.
    protected void finalize() throws Throwable {
        graph = null;
        super.finalize();
    }
}
