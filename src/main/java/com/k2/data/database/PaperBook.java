package com.k2.data.database;

import java.util.List;

import io.paperdb.Book;

/**
 * A named Paper book: values are stored under string keys, one file per key.
 */
public final class PaperBook {
  private final Book book;

  PaperBook(Book book) {
    this.book = book;
  }

  public <T> T read(String key) {
    return book.read(key);
  }

  public <T> T read(String key, T defaultValue) {
    return book.read(key, defaultValue);
  }

  public <T> void write(String key, T value) {
    book.write(key, value);
  }

  public void delete(String key) {
    book.delete(key);
  }

  public boolean contains(String key) {
    return book.contains(key);
  }

  public List<String> getAllKeys() {
    return book.getAllKeys();
  }

  public long lastModified(String key) {
    return book.lastModified(key);
  }

  /** Deletes every key, one by one. */
  public void clear() {
    for (String key : book.getAllKeys()) {
      book.delete(key);
    }
  }

  /** Removes the whole book with its folder. */
  public void destroy() {
    book.destroy();
  }
}
