create table if not exists t_role (
	id_role bigserial primary key,
	descripcion varchar(255)
);

create table if not exists t_documento (
	id_documento bigserial primary key,
	generado bigint default 0
);

create table if not exists t_documento_role (
	id_documento_roles bigserial primary key,
	id_documento bigint references t_documento,
	id_role bigint references t_role
);

create table if not exists t_seccion_documento (
	id_seccion_documento bigserial primary key,
	embedding text,
	generado bigint default 0,
	texto text,
	url_endpoint text,
	parametros text,
	nombre_parametros text,
	id_documento bigint references t_documento,
	score double precision not null default 0,
	created_by varchar(255),
	created_date timestamp,
	last_modified_by varchar(255),
	last_modified_date timestamp
);

create table if not exists t_conversacion (
	id_conversacion bigserial primary key,
	identificador varchar(255),
	usuario varchar(255),
	fecha timestamp,
	created_by varchar(255),
	created_date timestamp,
	last_modified_by varchar(255),
	last_modified_date timestamp
);

create table if not exists t_conversacion_detalle (
	id_conversacion_detalle bigserial primary key,
	rol varchar(255),
	mensaje text,
	score double precision not null default 0,
	tokens bigint not null default 0,
	id_conversacion bigint references t_conversacion,
	fecha timestamp,
	pregunta text,
	created_by varchar(255),
	created_date timestamp,
	last_modified_by varchar(255),
	last_modified_date timestamp
);
