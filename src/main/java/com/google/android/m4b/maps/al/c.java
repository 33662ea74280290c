package com.google.android.m4b.maps.al;

import com.google.android.m4b.maps.eventlog.e;
import com.google.android.m4b.maps.eventlog.k;
import com.google.android.m4b.maps.eventlog.r;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the cache utilization statistics.
 */
public final class c {
  // Total hits and misses.
  private int c = 0;
  private int d = 0;
  // Hits and misses not yet reported.
  private int f = 0;
  private int g = 0;
  // Total retries and retries not yet reported.
  private int e_3 = 0;
  private int h = 0;

  private final String i;

  /**
   * Statistics for each recorded element, loaded on first use.
   */
  private static List<c> b;

  /**
   * Single letter abbreviation for each element for which cache statistics are
   * recorded starting from 0.
   */
  private static final String[] a = {"c", "v"};

  private c(String name) {
    this.i = name;
  }

  /**
   * Returns the statistics of the second element, whatever the tile type.
   *
   * @param tileType unused
   */
  public static synchronized c a(byte tileType) {
    // Initialize stats if need be.
    if (b == null) {
      b = d();
    }

    // d() returns one entry per abbreviation, two here, so this branch is not taken.
    if (1 >= b.size()) {
      return null;
    }
    return b.get(1);
  }

  private void a(boolean force) {
    int f, m, retries;

    synchronized (this) {
      f = this.f;
      m = this.g;
      retries = this.h;

      // Report only once more than 50 hits and misses have accumulated.
      if (f + m <= 50) {
        return;
      }
      // These are cleared while still locked, so hits or misses recorded after the snapshot go
      // into the next report.
      this.f = 0;
      this.g = 0;
      this.h = 0;
    }

    // Report the pending hits, misses and retries.
    StringBuilder stats = new StringBuilder();
    if (f > 0) {
      stats.append("|");
      stats.append("f");
      stats.append("=");
      stats.append(f);
    }
    if (m > 0) {
      stats.append("|");
      stats.append("m");
      stats.append("=");
      stats.append(m);
    }
    if (retries > 0) {
      stats.append("|");
      stats.append("r");
      stats.append("=");
      stats.append(retries);
    }

    // This is logged outside the lock, with the name as data; 40 hits, 11 misses and no retries
    // give "|f=40|m=11|".
    r.a(22, i, (stats.append("|")).toString());
  }

   private static List<c> d() {
    // Load the saved stats, if any.
    DataInput input = e.a().d().b("CacheHitStats");
    ArrayList<c> stats = new ArrayList<c>();
    try {
      if (input != null) {
        if (input.readInt() == 2) {
          for (int ii = 0; ii < a.length; ++ii) {
            c s = new c(a[ii]);
            s.c = input.readInt();
            s.d = input.readInt();
            // Each saved record is five ints; the third and fourth are read and dropped, so
            // unreported counts always start at zero.
            input.readInt();
            input.readInt();
            s.e_3 = input.readInt();
            stats.add(s);
          }
        }
      }
    } catch (IOException ex) {
      k.a("STATS", ex);
      e.a().q().b("CacheHitStats");
    }
    // A null store, a leading int other than 2, or a read that fails partway leaves fewer entries
    // than abbreviations, so every counter restarts at zero.
    if (stats.size() != a.length) {
      stats.clear();
      for (int i = 0; i < a.length; ++i) {
        stats.add(new c(a[i]));
      }
    }
    return stats;
  }

  /**
   * Records a retry.
   */
  public final void a() {
    synchronized (this) {
      e_3++;
      h++;
    }
  }

  /**
   * Records a hit and reports the pending counts when enough have accumulated.
   */
  public final void b() {
    synchronized (this) {
      c++;
      f++;
    }
    a(false);
  }

  /**
   * Records a miss and reports the pending counts when enough have accumulated.
   */
  public final void c() {
    synchronized (this) {
      d++;
      g++;
    }
    a(false);
  }

}
