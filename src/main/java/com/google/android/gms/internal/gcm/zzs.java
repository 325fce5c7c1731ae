/*
 * Keeps one shared list of throwables per throwable, stored under zzt keys, and prunes entries
 * whose references were queued on b.
 */
package com.google.android.gms.internal.gcm;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class zzs {
    public final ConcurrentHashMap<zzt, List<Throwable>> a = new ConcurrentHashMap<>(16, 0.75f, 10);

    public final ReferenceQueue<Throwable> b = new ReferenceQueue<>();

    public final List<Throwable> a(Throwable throwable, boolean flag) {
        // Drop entries whose throwables have already been collected.
        while (true) {
            Reference<? extends Throwable> reference = this.b.poll();
            if (reference == null) {
                break;
            }

            this.a.remove(reference);
        }

        // The probe key is given a null queue; only the key that is actually stored is given b.
        zzt key = new zzt(throwable, null);
        List<Throwable> existing = this.a.get(key);
        if (existing != null) {
            return existing;
        }

        Vector<Throwable> created = new Vector<>(2);
        // putIfAbsent settles races: if another thread stored a list first, that list is returned,
        // so every caller for one throwable shares one list.
        List<Throwable> previous = this.a.putIfAbsent(new zzt(throwable, this.b), created);
        if (previous == null) {
            return created;
        }

        return previous;
    }
}
