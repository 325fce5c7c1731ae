package com.k2.data.database;

import android.content.Context;

import io.paperdb.Paper;

/**
 * Entry point to the on-disk key value store (Paper); one {@link PaperBook} per repository.
 */
public final class PaperDb {

  private PaperDb() {
  }

  public static void init(Context context) {
    Paper.init(context);
  }

  public static PaperBook book(String name) {
    return new PaperBook(Paper.book(name));
  }
}
