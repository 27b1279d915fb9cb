--encoding:UTF-8
--id-prefix:person.
--id:select
SELECT p.id, p.name
FROM person p
WHERE 1 = 1
  AND p.name = :name --block:name
--block-begin:order
ORDER BY
  p.name
--block-end:order
;

--id:count
SELECT count(*) FROM person;
