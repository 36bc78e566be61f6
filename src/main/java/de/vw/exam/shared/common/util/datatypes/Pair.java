package de.vw.exam.shared.common.util.datatypes;

import java.util.Objects;

/**
 * Two values held together.
 */
public class Pair<T1, T2> {

	public T1 t1;
	public T2 t2;

	public Pair(T1 t1, T2 t2) {
		this.t1 = t1;
		this.t2 = t2;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(t1, other.t1) && Objects.equals(t2, other.t2);
	}

	@Override
	public int hashCode() {
		return Objects.hash(t1, t2);
	}

	@Override
	public String toString() {
		return "(" + t1 + ", " + t2 + ")";
	}
}
