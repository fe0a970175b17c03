/*
 * Boots the Spring application with Spring caching switched on and JPA auditing, which fills the
 * audit fields declared in Auditable when entities are saved.
 */
package com.seldatec;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@SpringBootApplication
@EnableCaching
@EnableJpaAuditing
public class LhiaApplication {

	public static void main(String[] args) {
		SpringApplication.run(LhiaApplication.class, args);
	}

}
