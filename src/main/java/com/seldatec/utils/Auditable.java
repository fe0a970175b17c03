/*
 * Entities that extend this class gain the four audit columns, and the tests see t_conversacion's
 * created_date set; the listener acts only because LhiaApplication enables JPA auditing.
 */
package com.seldatec.utils;

import jakarta.persistence.EntityListeners;
import jakarta.persistence.MappedSuperclass;

import java.time.LocalDateTime;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Audit columns shared by the entities; Spring Data JPA fills the dates on save.
 */
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class Auditable<U> {

	/**
	 * This field and lastModifiedBy are filled only when the context provides an AuditorAware
	 * bean; otherwise they stay null.
	 */
	@CreatedBy
	protected U createdBy;

	@CreatedDate
	protected LocalDateTime createdDate;

	@LastModifiedBy
	protected U lastModifiedBy;

	@LastModifiedDate
	protected LocalDateTime lastModifiedDate;

}
