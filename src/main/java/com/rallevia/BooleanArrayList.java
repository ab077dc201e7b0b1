/*
 * A growable list of primitive booleans backed by an array plus a separate size, offering both
 * boxed List methods and unboxed addBoolean and getBoolean. Each mutator calls ensureMutable and,
 * apart from set, bumps modCount. The shared EMPTY instance passes false to the superclass while
 * the other constructors pass true, and mutableCopyWithCapacity gives a new instance built with
 * true that has room for more elements.
 */
package com.rallevia;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class BooleanArrayList extends AbstractArrayList
    implements MutableList, RandomAccessList, RandomAccess
{
  BooleanArrayList()
  {
    // Default capacity of 10 with no elements.
    this(new boolean[10], 0, true);
  }

  public static BooleanArrayList emptyList()
  {
    return EMPTY;
  }

  private BooleanArrayList(boolean[] elements, int elementSize, boolean bool)
  {
    super(bool);
    array = elements;
    size = elementSize;
  }

  private void ensureIndex(int i)
  {
    if (i < 0 || i >= size)
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
  }

  private String makeOutOfBoundsMessage(int i)
  {
    return ("Index:" + i + ", Size:" + size);
  }

  public final MutableList mutableCopyWithCapacity(int newSize)
  {
    // The new capacity must hold all current elements; a larger value leaves spare slots that
    // later adds fill without growing.
    if (newSize < size)
    {
      throw new IllegalArgumentException();
    }
    else
    {
      boolean[] array1 = Arrays.copyOf(array, newSize);
      return new BooleanArrayList(array1, size, true);
    }
  }

  public final CopyableList copyWithCapacity(int newSize)
  {
    return mutableCopyWithCapacity(newSize);
  }

  public final void addBoolean(boolean flag)
  {
    ensureMutable();
    int i = size;
    boolean[] array1 = array;
    if (i == array1.length)
    {
      // Grows by half plus one: a full array of 10 becomes 16, and a full zero-length array
      // becomes 1, so growth never stalls at zero.
      int i1 = (i * 3) / 2 + 1;
      boolean[] array2 = new boolean[i1];
      System.arraycopy(array1, 0, array2, 0, i);
      array = array2;
    }
    array[size++] = flag;
    modCount = modCount + 1;
  }

  public final void add(int i, Object obj)
  {
    boolean flag1 = ((Boolean)obj).booleanValue();
    ensureMutable();
    // i equal to size is allowed and appends at the end.
    if (i < 0 || i > size)
    {
      throw new IndexOutOfBoundsException(makeOutOfBoundsMessage(i));
    }
    else
    {
      boolean[] array1 = array;
      int j = array1.length;
      int k = size;
      // With spare room the tail from i shifts right by one in place; otherwise the larger array
      // is filled in two copies around the gap at i.
      if (k < j) {
        System.arraycopy(array1, i, array1, i + 1, k - i);
      } else {
        int j1 = (j * 3) / 2 + 1;
        boolean[] array3 = new boolean[j1];
        System.arraycopy(array1, 0, array3, 0, i);
        boolean[] array4 = array;
        int k1 = i + 1;
        int l1 = size - i;
        System.arraycopy(array4, i, array3, k1, l1);
        array = array3;
      }
      array[i] = flag1;
      size = size + 1;
      modCount = modCount + 1;
      return;
    }
  }

  public final boolean add(Object obj)
  {
    boolean flag = ((Boolean)obj).booleanValue();
    addBoolean(flag);
    return true;
  }

  public final boolean addAll(Collection collection)
  {
    ensureMutable();
    Internal.checkNotNull(collection);
    // Any other collection goes through the superclass's generic path; only another
    // BooleanArrayList is copied in bulk.
    if (!(collection instanceof BooleanArrayList))
      return super.addAll(collection);
    BooleanArrayList booleanList = (BooleanArrayList) collection;
    int elements = booleanList.size;
    if (elements == 0)
      return false;
    int i = size;
    // Guards against the combined size overflowing int before anything is allocated.
    if (Integer.MAX_VALUE - i < elements)
      throw new OutOfMemoryError();
    int j = i + elements;
    boolean[] array1 = array;
    // Grows to exactly the combined size, with no extra headroom, unlike single adds.
    if ((j > array1.length))
    {
      array = Arrays.copyOf(array1, j);
    }
    System.arraycopy(booleanList.array, 0, array, size, booleanList.size);
    size = j;
    modCount = modCount + 1;
    return true;
  }

  public final boolean getBoolean(int i)
  {
    ensureIndex(i);
    return array[i];
  }

  public final Object get(int i)
  {
    return Boolean.valueOf(getBoolean(i));
  }

  public final boolean contains(Object obj)
  {
    return (indexOf(obj) != -1);
  }

  public final boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof BooleanArrayList))
      return super.equals(obj);

    BooleanArrayList booleanList = (BooleanArrayList) obj;
    if ((size != booleanList.size))
      return false;

    boolean abool[] = booleanList.array;
    for (int i = 0; i < size; i++)
    {
      if (array[i] != abool[i])
        return false;
    }
    return true;
  }

  public final int hashCode()
  {
    int ret = 1;
    for (int i = 0; i < size; i++)
    {
      // Folds the elements in order into the hash with a multiplier of 31, starting from 1.
      ret = (31 * ret + Internal.hashBoolean(array[i]));
    }
    return ret;
  }

  public final int indexOf(Object o)
  {
    // Non-Boolean arguments, including null, are never found.
    if (!(o instanceof Boolean)) {
      return -1;
    }
    boolean b = ((Boolean)o).booleanValue();
    int n = size();
    for (int i = 0; i < n; i++) {
      if (array[i] == b) {
        return i;
      }
    }
    return -1;
  }

  public final Object remove(int i)
  {
    ensureMutable();
    ensureIndex(i);
    boolean[] array1 = array;
    boolean ret = array1[i];
    int j = size;
    // Removing the last element needs no shift; only size shrinks.
    if (i < j - 1)
    {
      System.arraycopy(array1, i + 1, array1, i, j - i - 1);
    }
    size = size - 1;
    modCount = modCount + 1;
    return ret;
  }

  protected final void removeRange(int i, int j)
  {
    ensureMutable();
    // Callers must keep 0 <= i <= j <= size; only j < i gets a message here.
    if (j < i)
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    boolean[] array1 = array;
    System.arraycopy(array1, j, array1, i, size - j);
    size = size - (j - i);
    modCount = modCount + 1;
  }

  public final Object set(int i, Object obj)
  {
    boolean flag1 = ((Boolean)obj).booleanValue();
    ensureMutable();
    ensureIndex(i);
    boolean[] array1 = array;
    boolean flag2 = array1[i];
    array1[i] = flag1;
    // Returns the previous value, boxed.
    return Boolean.valueOf(flag2);
  }

  public final int size()
  {
    return size;
  }

  private static final BooleanArrayList EMPTY;

  private boolean[] array;
  private int size;

  static
  {
    EMPTY = new BooleanArrayList(new boolean[0], 0, false);
  }
  
}
