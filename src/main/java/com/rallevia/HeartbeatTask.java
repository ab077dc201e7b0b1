/*
 * Sends one heartbeat, then reposts itself on the same handler to run again 3,600,000 ms (one
 * hour) later, until Heartbeat.stop removes it.
 */
package com.rallevia;

final class HeartbeatTask implements Runnable {
  HeartbeatTask(Heartbeat heartbeat) {
    this.heartbeat = heartbeat;
  }

  public final void run() {
    heartbeat.sendHeartbeat();
    heartbeat.handler.postDelayed(this, (long)3600000);
  }

  private final Heartbeat heartbeat;
}
