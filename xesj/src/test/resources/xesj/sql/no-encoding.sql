--id:x
SELECT 1;
