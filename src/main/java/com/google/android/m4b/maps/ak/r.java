package com.google.android.m4b.maps.ak;

import com.google.android.m4b.maps.cl.af;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Logger for user events and status. This class contains static methods that
 * queue events in an event store for upload in batches.
 */
public class r {
  private static com.google.android.m4b.maps.z.b b = new com.google.android.m4b.maps.z.b();

  /**
   * Storage for the pending event log.
   */
  public static interface a {
    /**
     * Loads the collected event data.
     *
     * @return the events previously saved
     */
    abstract com.google.android.m4b.maps.ac.a a();

    /**
     * Persists a batch of events.
     *
     * @param events a batch of events to save
     */
    abstract void a(com.google.android.m4b.maps.ac.a events);

    /**
     * Flushes the event store.
     */
    void b();
  }

  /**
   * Count of upload requests made since the running upload started.
   */
  private int i = 0;
  /**
   * Number of uploadable events covered by the running upload.
   */
  volatile int h_2;
  /**
   * Event kinds whose presence is flagged on the upload request.
   */
  private static final HashSet<Short> a_4 = new HashSet<Short>();
  static {
    a_4.add((short) 18);
    a_4.add((short) 81);
    a_4.add((short) 91);
    a_4.add((short) 92);
    a_4.add((short) 1);
    a_4.add((short) 4);
    a_4.add((short) 61);
    a_4.add((short) 104);
    a_4.add((short) 67);
    a_4.add((short) 16);
    a_4.add((short) 69);
    a_4.add((short) 101);
    a_4.add((short) 84);
    a_4.add((short) 87);
    a_4.add((short) 55);
    a_4.add((short) 85);
    a_4.add((short) 97);
    a_4.add((short) 5);
    a_4.add((short) 79);
    a_4.add((short) 57);
    a_4.add((short) 112);
    a_4.add((short) 114);
    a_4.add((short) 118);
    a_4.add((short) 115);
  }

  /**
   * Returns a copy of the log without its first {@code startIndex} events.
   */
  static com.google.android.m4b.maps.ac.a a(
      com.google.android.m4b.maps.ac.a unfilteredEvents, int startIndex) {
    int eventsLength = unfilteredEvents.k(2);
    startIndex = Math.min(startIndex, eventsLength);
    com.google.android.m4b.maps.ac.a truncated =
        new com.google.android.m4b.maps.ac.a(af.a_4);
    for (int i = startIndex; i < eventsLength; i++) {
      truncated.a(2, unfilteredEvents.c(2, i));
    }
    if (unfilteredEvents.j(3) && truncated.j(2)) {
      truncated.a(3, unfilteredEvents.e(3));
    }
    return truncated;
  }
  /**
   * Singleton instance.
   */
  private static r f;
  private static boolean c = false;
  /**
   * Whether logging is enabled.
   */
  private static boolean d = false;
  /**
   * Event store.
   */
  static a e_3 = null;

  /**
   *
   * @return the singleton instance.
   */
  public static r a() {
    synchronized (g) {
      if (f == null) {
        f = new r();
      }
      return f;
    }
  }

  /**
   * Joins the non-null strings, each stripped of '|', with '|' around them.
   *
   * @return the joined string, or an empty string for an empty array
   */
  public static String a(String[] array) {
    if (array.length == 0) {
      return "";
    }
    StringBuilder buffer = new StringBuilder();
    buffer.append("|");
    for (int i = 0; i < array.length; i++) {
      if (array[i] != null) {
        StringBuilder stringBuilder;
        stringBuilder =
            new StringBuilder(
                array[i].replace("|", ""));
        buffer.append(stringBuilder);
        buffer.append("|");
      }
    }
    return buffer.toString();
  }

  /**
   * Logs an event of kind 99.
   *
   * @param kind ignored
   * @param data arbitrary data
   */
  public static void a(int kind, String data) {
    a(99, data, "");
  }

  // Not synchronized, manually synchronizes on r.class.
  private void a(final boolean flushEventsWithPrivacy) {
    final com.google.android.m4b.maps.ac.a events = e_3.a();
    if (events == null) {
      return;
    }
    synchronized (r.class) {
      if (!g() || events.k(2) == 0) {
        this.i = 0;
        return;
      }

      boolean hasKeptEvents = false;
      final Set<Short> keptEventKinds = a_4;
      int eventCount = events.k(2);
      for (int i = 0; i < eventCount; i++) {
        com.google.android.m4b.maps.ac.a event = events.c(2, i);
        if (event == null) {
          continue;
        }
        if (keptEventKinds.contains((short) event.d(1))) {
          hasKeptEvents = true;
          break;
        }
      }

      // Add upload time.
      long uploadTimeMsec = b.a();
      events.a(3, uploadTimeMsec);

      // Keep only timestamped events that are at most 30 days old.
      com.google.android.m4b.maps.ac.a recs =
          new com.google.android.m4b.maps.ac.a(af.a_4);
      for (int i = 0; i < events.k(2); i++) {
        com.google.android.m4b.maps.ac.a event = events.c(2, i);
        if (event.j(7)) {
          long timestamp = event.e(7);
          if (b.a() - timestamp <= 2592000000L) {
            recs.a(2, event);
          }
        }
      }
      if (recs.j(2) && events.j(3)) {
        recs.a(3, events.e(3));
      }

      com.google.android.m4b.maps.ac.a filteredEvents = b(recs);
      final byte[] uploadData = a(filteredEvents);
      h_2 = filteredEvents.k(2);
      if (!filteredEvents.j(2)) {
        // No uploadable events remain, so reset the stored log.
        i();
      } else {
        com.google.android.m4b.maps.ac.a trimmed = c(filteredEvents);
        h_2 = trimmed.k(2);
        e_3.a(trimmed);
      }
      o task = new o(125, uploadData, flushEventsWithPrivacy, false,
          hasKeptEvents, null) {
        @Override
        public final void g() {
          synchronized (r.class) {
            if (!r.isFn()) {
              if (r.g()) {
                if (r.e_3.a() != null) {
                  // Drop the events that have been uploaded.
                  com.google.android.m4b.maps.ac.a truncatedLog =
                      r.a(r.e_3.a(), r.this.h_2);
                  r.e_3.a(truncatedLog);
                } else {
                  k.a("USER_EVENTSUserEventReporter", new NullPointerException(
                      r.class.toString() + ".uploadEventLog"));
                }
              }
              r.this.c();
            }
          }
        }

        @Override
        public final void h() {
          r.this.c();
        }
      };
      h queue = h.a();
      if (queue != null) {
        queue.c(task);
      }
    }
  }

  /**
   * Serializes the events as a length-prefixed message.
   */
  private static byte[] a(com.google.android.m4b.maps.ac.a input) {
    int eventCount = input.k(2);

    com.google.android.m4b.maps.ac.a ratsAnonymizedRequest =
        new com.google.android.m4b.maps.ac.a(af.a_4);

    if (input.j(3)) {
      ratsAnonymizedRequest.a(3, input.e(3));
    }

    com.google.android.m4b.maps.ac.a event;
    long lastTimestamp = 0;
    for (int i = 0; i < eventCount; i++) {
      event = input.c(2, i);
      if (event.i(7)) // timestamp
      {
        long timestamp = event.e(7);

        // Do not serialize the timestamp directly, since it takes a lot of
        // space.
        // Instead, serialize the difference from the previous event time,
        // rounded down to a multiple of 100 msec, when it is small enough.
        long delta = timestamp - lastTimestamp;
        if (i > 0 && delta >= 0 && delta <= 6553500L) {
          event = event.a();
          event.e(7, 0);
          event.a(2, delta / 100);
        }
        ratsAnonymizedRequest.a(2, event);
        lastTimestamp = timestamp;
      }
    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);

    try {
      byte[] buffer = ratsAnonymizedRequest.d();

      dos.writeInt(buffer.length);
      dos.write(buffer);
    } catch (IOException e) {
      return new byte[] { 0x00 };
    }
    return baos.toByteArray();
  }

  /**
   * Filter non-uploadable data.
   *
   * @param unfilteredEvents the events to filter
   * @return the events marked as uploadable
   */
  private static com.google.android.m4b.maps.ac.a b(
      com.google.android.m4b.maps.ac.a unfilteredEvents) {
    com.google.android.m4b.maps.ac.a filtered =
        new com.google.android.m4b.maps.ac.a(af.a_4);
    for (int i = 0; i < unfilteredEvents.k(2); i++) {
      com.google.android.m4b.maps.ac.a event = unfilteredEvents.c(2, i);
      if (event.b(6)) {
        filtered.a(2, event);
      }
    }
    if (filtered.j(2) && unfilteredEvents.j(3)) {
      filtered.a(3, unfilteredEvents.e(3));
    }
    return filtered;
  }

  /**
   * Flushes the event store if logging is enabled.
   */
  public static synchronized void b() {
    if (g()) {
      e_3.b();
    }
  }

  /**
   * Synchronous helper for logging events. The event is added to the event
   * store, and an upload is started once the stored log grows too large.
   *
   * @param kind the event kind
   * @param data arbitrary data
   * @param detail additional data
   * @param userData optional nested data
   * @param timestampMsec when the event occurred
   * @param uploadable whether the event may be uploaded
   */
  static synchronized void b(int kind, String data, String detail,
      com.google.android.m4b.maps.ac.a userData, long timestampMsec,
      boolean uploadable) {
    new StringBuilder("Event: type=").append(kind).append(", status: ")
        .append(data).append(", data: ").append(detail);
    com.google.android.m4b.maps.ac.a unfilteredEvents = e_3.a();
    if (unfilteredEvents == null) {
      i();
      unfilteredEvents = e_3.a();
    }

    com.google.android.m4b.maps.ac.a event =
        new com.google.android.m4b.maps.ac.a(af.b);
    event.f(1, kind);
    event.a(7, timestampMsec);
    event.b(3, data);
    event.b(4, detail);
    event.a(6, uploadable);
    if (userData != null) {
      event.b(5, userData);
    }
    unfilteredEvents.a(2, event);

    e_3.a(unfilteredEvents);

    if (unfilteredEvents.c() > 1200) {
      r instance = a();
      synchronized (r.class) {
        if (g()) {
          ++instance.i;
          if (instance.i == 1) {
            instance.a(false);
          }
        }
      }
      // An upload is already running, so keep the stored log small.
      if (a().i > 1) {
        a().h();
      }
    }
  }

  /**
   * Drops the oldest events until the log fits in 800 bytes.
   */
  private static com.google.android.m4b.maps.ac.a c(
      com.google.android.m4b.maps.ac.a filteredEvents) {
    int byteOverage = filteredEvents.c() - 800;
    if (byteOverage > 0) {
      // trim the log up to the overage byte count
      for (int i = 0; i < filteredEvents.k(2); i++) {
        byteOverage -= filteredEvents.c(2, i).c() + 2;
        if (byteOverage <= 0) {
          return a(filteredEvents, i + 1);
        }
      }
    }
    return filteredEvents;
  }

  private void h() {
    synchronized (r.class) {
      if (g()) {
        com.google.android.m4b.maps.ac.a events = e_3.a();
        events = b(events);
        int countFiltered = events.k(2);
        com.google.android.m4b.maps.ac.a trimmed = c(events);
        int evicted = countFiltered - trimmed.k(2);
        h_2 -= evicted;
        if (h_2 < 0) {
          h_2 = 0;
        }
        e_3.a(trimmed);
      }
    }
  }

  private static synchronized void i() {
    if (e_3 != null) {
      com.google.android.m4b.maps.ac.a empty =
          new com.google.android.m4b.maps.ac.a(af.a_4);
      e_3.a(empty);
    }
  }

  private static final Object g = new Object();

  public static void a(final int kind, final String data,
      final String detail) {
    if (e.a() != null) {
      final long timestampMsec = b.a();
      if (g()) {
        final boolean uploadable = false;
        new com.google.android.m4b.maps.af.b(q.a.a) {
          @Override
          public final void f() {
            r.b(kind, data, detail, null, timestampMsec, uploadable);
          }
        }.d();
      }
    }
  }

  public static synchronized void a(a store) {
    r.e_3 = store;
    d = store != null;
  }

  public static void a(String status, String detail) {
    a(78, status, detail);
  }

  public final void c() {
    synchronized (r.class) {
      if (i > 1) {
        i = 1;
        // Upload again for the requests made during the last upload.
        new com.google.android.m4b.maps.af.b(q.a.a) {
          @Override
          public final void f() {
            r.this.a(false);
          }
        }.d();
      } else {
        i = 0;
      }
    }
  }

  private static boolean isFn() {
    return false;
  }

  static boolean g() {
    return d && e_3 != null;
  }
}
