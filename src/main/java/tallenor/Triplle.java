/*
 * A serializable triple of Integer subject, predicate and object values, set by the constructor
 * and each replaceable through its setter.
 */
package tallenor;

import java.io.Serializable;

public class Triplle implements Serializable{
	/**
	 * Boxed Integers, so any of the three may be null.
	 */
	private Integer subject;
	private Integer predicate;
	private Integer object;
	
	public Triplle(Integer subj, Integer pred, Integer obj) {
		subject = subj;
		predicate = pred;
		object = obj;
	}
	
	public Integer getObject() {
		return object;
	}
	public Integer getPredicate() {
		return predicate;
	}
	public Integer getSubject() {
		return subject;
	}
	
	public void setObject(Integer object) {
		this.object = object;
	}

	public void setPredicate(Integer predicate) {
		this.predicate = predicate;
	}

	public void setSubject(Integer subject) {
		this.subject = subject;
	}	
}
